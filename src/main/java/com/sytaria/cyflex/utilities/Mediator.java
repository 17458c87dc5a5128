/*
 * Declares no members; CyflexApplicationAdapter.terminate receives one and tests its runtime type.
 */
package com.sytaria.cyflex.utilities;

public class Mediator {

}
