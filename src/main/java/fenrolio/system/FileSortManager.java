/*
 * Sorts files by name with the last extension dropped. The text before any trailing digits is
 * compared alphabetically, then those digits are compared as a number, so file2 comes before
 * file10. Each file gets a weight from pairwise comparisons, and a selection pass repeatedly moves
 * the highest unpicked weight into a new array, leaving the input untouched.
 */
package fenrolio.system;

import java.io.File;

public class FileSortManager {

  public FileSortManager(){}

  public File[] getSortedFile(File[] files){
    int fileCount = files.length;

    String[] filenames = new String[fileCount];
    String[] heads = new String[fileCount];
    long[]   tails = new long[fileCount];
    long[]   values= new long[fileCount];
    File[]   returns = new File[fileCount];
    boolean[] isOver = new boolean[fileCount];

    long maxval = 0;

    for(int i=0;i<fileCount;i++){
      filenames[i] = files[i].getName();

      String[] words = filenames[i].split("\\.");

      if(words!=null){
        if(words.length>0){
          // A name without dots is kept whole; with one dot only the part before it remains; with
          // more, all parts but the last are rejoined, so a.b.txt becomes a.b.
          filenames[i] = words[0];

          if(words.length>=3){
            filenames[i] = "";
            for(int i2=0;i2<words.length-2;i2++){
              filenames[i] = filenames[i]+words[i2]+".";
            }

            filenames[i] = filenames[i]+words[words.length-2];
          }

        }
      }

      heads[i] = this.getHead(filenames[i]);
      tails[i] = this.getTail(filenames[i]);

      if(tails[i]>maxval){
        maxval = tails[i];
      }

      values[i]=0;
      isOver[i]=false;
    }

    for(int i=0;i<fileCount;i++){
      // Weights are head rank times the file count plus tail rank, so the head order always
      // outweighs the tail order; values can overflow for large tails.
      values[i] = maxval*10;
    }

    for(int i=0;i<fileCount;i++){
      for(int i2=0;i2<fileCount;i2++){
        if(heads[i].compareTo(heads[i2])<0){
          values[i] = values[i]+fileCount;
        }
      }
    }

    for(int i=0;i<fileCount;i++){
      for(int i2=0;i2<fileCount;i2++){
        if(heads[i].equals(heads[i2])){
          if(tails[i] < tails[i2]){
            values[i] = values[i]+1;
          }
        }
      }
    }

    long maxValue = 0;
    int  maxIndex;
    for(int i=0;i<fileCount;i++){
      maxValue = 0;
      maxIndex = 0;
      for(int i2=0;i2<fileCount;i2++){
        // With >=, the later index wins among equal weights. For example, a2, a10 and b1 weigh
        // 104, 103 and 100: the base is 10 times the largest tail (10), plus 3 for the greater
        // head b, plus 1 for a larger tail with the same head. They come out as a2, a10, b1.
        if(values[i2]>=maxValue && !isOver[i2]){
          maxValue = values[i2];
          maxIndex  = i2;
        }
      }

      returns[i] = files[maxIndex];
      isOver[maxIndex] = true;
    }

    return returns;
  }

  /**
   * Returns the text up to the last non-digit, so img12 gives img; a name that is all digits or
   * one character long is returned whole.
   */
  public String getHead(String str){
    String head = str;
    int length = str.length();
    int headEnd = length-1;

    if(length>1){
      char ch ;
      for(int i=length-1;i>=0;i--){
        ch=str.charAt(i);

        try{
          Integer.parseInt(""+ch);

        }catch(NumberFormatException ex){
          headEnd = i;
          break;
        }
      }

      head = str.substring(0,headEnd+1);

    }

    return head;
  }

  /**
   * Parses the trailing digits as a long, so img12 gives 12; the result is 0 when there are no
   * trailing digits, when the whole name is digits, or when the number overflows a long.
   */
  public long getTail(String str){
    long tail = 0;
    String tails = "";
    int length = str.length();
    int headEnd = length-1;

    if(length>1){
      char ch ;
      for(int i=length-1;i>=0;i--){
        ch=str.charAt(i);

        try{
          Integer.parseInt(""+ch);

        }catch(NumberFormatException ex){
          headEnd = i;
          break;
        }
      }

      if(headEnd+1<length){
        tails = str.substring(headEnd+1,length);

        try{
          tail = Long.parseLong(tails);
        }catch(NumberFormatException ex0){}
      }
    }

    return tail;
  }
}
