/*
 * A close hook; setupDisposable's Cancel action calls it instead of disposing the dialog.
 */
package com.sytaria.cyflex.utilities;

public interface Disposable {
    void dispose();
}
