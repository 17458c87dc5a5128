/*
 * Splits a spec file into @INPUT_EVENT blocks and gathers, for each block, the records of every
 * keyword section found inside it. readFile walks the records. An @INPUT_EVENT line opens a new
 * list appended to specsValues, and @END closes it. A line equal to a component's keyword hands
 * the reader to that ERComponent, which reads until a terminator or the next "@" line.
 * setSpecComponents must run before readFile.
 */
package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.BufferedPushbackReader;
import com.sytaria.cyflex.specfiles.ListItem;
import com.sytaria.cyflex.specfiles.RetrievedComments;
import com.sytaria.cyflex.specfiles.SpecComponent;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Reads the keyword sections of each @INPUT_EVENT ... @END block
 * and collects their values per event.
 */
public class ERSpecsComponent extends SpecComponent {

  private ERComponent[] specComponents;
  private ArrayList<ArrayList<KeywordValues>> specsValues = new ArrayList<ArrayList<KeywordValues>>(20);

  // Uses all components after the first two.
  void setSpecComponents(SpecComponent[] specComponents) {
    // Components at indexes 0 and 1 are skipped; given five, indexes 2 to 4 become entries 0 to 2.
    this.specComponents = new ERComponent[specComponents.length - 2];
    for (int i=0; i < specComponents.length - 2; i++)
      this.specComponents[i] = (ERComponent) specComponents[i+2];
  }

  // methods - //
  @Override
  public void readFile(BufferedReader inFile) {
    ArrayList<KeywordValues> specValues = null;
    BufferedPushbackReader br = (BufferedPushbackReader) inFile;
    RetrievedComments retrievedComments = readRecord(br);

    while (retrievedComments != null) {
      String line = retrievedComments.nextLine.trim();
      // The new list is appended at once, so a block with no non-empty sections still yields an
      // empty entry.
      if (line.equals("@INPUT_EVENT")) {
        specValues = new ArrayList<KeywordValues>(10);
        specsValues.add(specValues);
      }
      if (line.equals("@END")) {
        specValues = null;
        retrievedComments = readRecord(br);
        continue;
      }
      for (ERComponent erc: specComponents) {
        if (erc.getKeyword().equals(line)) {
          erc.readFile(br);
          if (erc.getValues().size() > 0) {
            specValues.add(new KeywordValues(line, erc.getValues()));
            // The read records go into KeywordValues, and the component gets a fresh vector so the
            // next block's section starts an empty list.
            erc.setValues(new Vector<ListItem>(10));
          }
          break;
        }
      }
      retrievedComments = readRecord(br);
    }  // while more records
  }

  public ArrayList<ArrayList<KeywordValues>> getSpecsValues() {
    return specsValues;
  }

  public static class KeywordValues {
    public String keyword;
    public Vector<ListItem> values;

    KeywordValues(String keyword, Vector<ListItem> values) {
      this.keyword = keyword;
      this.values = values;
    }

  }
}
