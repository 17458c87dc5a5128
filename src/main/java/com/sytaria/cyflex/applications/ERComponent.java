package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.BufferedPushbackReader;
import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.specfiles.RetrievedComments;

import java.io.BufferedReader;

public class ERComponent extends ListSpecComponent {

  public ERComponent(FieldDefinition[] fields) {
    super(fields);
  }

    /**
 * Extends readFile to allow for some flexablity.
 * If a line starts with another keyword ("@"),
 * do not process it since it is not part of this section.
 */
  public void readFile(BufferedReader bufferedReader) {
    // The reader must be a BufferedPushbackReader, or the cast throws.
    BufferedPushbackReader br = (BufferedPushbackReader) bufferedReader;
    RetrievedComments retrievedComments = readRecord(br);

    while (! (checkForTerminatorLine(retrievedComments))) {

      // Check to see if this line has another keyword.
      // If so, push it back so that it can be processed outside
      // of this section.
      if (retrievedComments.nextLine.trim().startsWith("@")) {
        br.pushback(retrievedComments);
        return;
      }

      ListItem listItem = parseRetrievedComments(retrievedComments);
      values.add(listItem);
      retrievedComments = readRecord(br);
    }
    // Whatever record ended the loop is pushed back for the caller. null means end of input.
    if (retrievedComments != null)
      br.pushback(retrievedComments);
  }

}
