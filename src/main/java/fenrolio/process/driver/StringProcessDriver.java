/*
 * Exposes string utilities to a process engine through GeneralProcessConnectionInterface.
 * isProcessable tells a caller whether a function name belongs to this driver, and process
 * dispatches that name to one text operation on the argument array, returning results as a String
 * array. Numbers and booleans come back as decimal text and "true"/"false". Literal splitting and
 * replacing go through splitString. The regular-expression lookups share one cached Pattern and
 * the latest Matcher in instance fields, so calls that repeat the same pattern text skip
 * recompiling it.
 */
package fenrolio.process.driver;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenrolio.process.connection.GeneralProcessConnectionInterface;

public class StringProcessDriver implements GeneralProcessConnectionInterface {
    @Override
    public void init() {
    }
    @Override
    public void dispose() {
        this.disposeResource();
    }
    public void disposeResource() {
    }
    public void format() {
    }


    @Override    
    public boolean isProcessable(String functionName) {
        // Accepts only these exact, case-sensitive names. START and END are accepted here but have
        // no branch in process, so they return the default {"false"}. A null name throws
        // NullPointerException.
        if(
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_START") ||            
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getSplittedWords") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getPatternSplittedWords") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getPatternSplittedWordsWithEnd") ||            
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getReplacedText") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getPatternReplacedText") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_replaceLineFeed") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_replaceFirst") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_patternReplaceFirst") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_replaceLast") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_patternReplaceLast") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getMatch") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_firstMatch") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_totalMatch") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_lastMatch") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_startsWith") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_endsWith") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getWordIndex") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getPatternWordIndex") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getLastWordIndex") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getPatternLastWordIndex") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_countTextLength") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getSubtext") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getCharacter") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_tokenize") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_END")
        ) {
            return true;
        }
        return false;
    }
    @Override
    public String[] process(String functionName,String[] args) {
        // Default result for a name with no branch. The branches below are independent ifs on
        // distinct names, so at most one runs; only patternReplaceLast can return early.
        String[] ret = new String[]{"false"};
        // Literal replace-all: the pieces between occurrences of args[1] are rejoined with
        // args[2], e.g. "a,b,c" with "," and ";" gives "a;b;c". splitString always returns at
        // least one piece, so sp[sp.length - 1] exists.
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getReplacedText")) {
            String text = "";
            String[] sp = this.splitString(args[0],args[1]);
            for(int i0=0;i0<sp.length - 1;i0++) {
                text = text + sp[i0] + args[2];
            }
            text = text + sp[sp.length - 1];
            ret = new String[]{text};
        }
        
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getPatternReplacedText")) {
            String text = args[0].replaceAll(args[1],args[2]);
            ret = new String[]{text};
        }
        
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_replaceLineFeed")) {
            // CRLF is collapsed first so the lone-CR step cannot turn it into two line feeds.
            // Every break is then a single LF before it is expanded to the platform separator,
            // e.g. "a\r\nb\rc" becomes "a\r\nb\r\nc" where that separator is CRLF.
            String text = args[0].replaceAll("\\r\\n","\n")
                        .replaceAll("\\r","\n")
                        .replaceAll("\n",System.getProperty("line.separator"));;
            ret = new String[]{text};
        }
        
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_replaceFirst")) {
            String text = "";
            int index = 0;
            // The optional fourth argument is a start offset: text before it is kept and only the
            // rest is searched. A non-numeric offset leaves 0, while a negative one or one past
            // the length makes substring throw.
            if(args.length == 4) {
                try {
                    index = Integer.parseInt(args[3]);
                } catch(NumberFormatException e) {}
            }
            String leading = "";
            if(1 <= index) {
                leading = args[0].substring(0,index);
            }
            String trailing = args[0].substring(index,args[0].length());
            // Only the first separator becomes args[2] and later pieces are rejoined with the
            // original mark, so "a-b-c" with "-" and "+" gives "a+b-c". With no mark present, def
            // has one piece and the tail is returned unchanged.
            String[] def = this.splitString(trailing,args[1]);
            if(def.length <= 1) {
                text = trailing;
            } else {
                String target = def[0];
                text = text + target + args[2];
                for(int i0 = 1;i0<def.length - 1;i0++) {
                    text = text + def[i0] + args[1];
                }
                text = text + def[def.length - 1];
            }
            ret = new String[]{leading + text};            
        }
        
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_replaceLast")) {
            String text = "";
            int index = 0;
            if(args.length == 4) {
                try {
                    index = Integer.parseInt(args[3]);
                } catch(NumberFormatException e) {}
            }
            String leading = "";
            if(1 <= index) {
                leading = args[0].substring(0,index);
            }
            String trailing = args[0].substring(index,args[0].length());
            String[] def = this.splitString(trailing,args[1]);
            if(def.length <= 1) {
                text = trailing;
            } else {
                // Every separator but the last is restored as args[1] and only the last becomes
                // args[2], so "a-b-c" with "-" and "+" gives "a-b+c".
                for(int i0 = 0;i0<def.length - 2;i0++) {
                    text = text + def[i0] + args[1];
                }
                text = text + def[def.length - 2] + args[2] + def[def.length - 1];
            }
            ret = new String[]{leading + text};
        }

        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_patternReplaceFirst")) {
            String text = "";
            int index = 0;
            if(args.length == 4) {
                try {
                    index = Integer.parseInt(args[3]);
                } catch(NumberFormatException e) {}
            }
            String leading = "";
            if(1 <= index) {
                leading = args[0].substring(0,index);
            }
            String trailing = args[0].substring(index,args[0].length());
            text = trailing.replaceFirst(args[1],args[2]);
            ret = new String[]{leading + text};
        }

        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_patternReplaceLast")) {
            String text = "";
            int index = 0;
            if(args.length == 4) {
                try {
                    index = Integer.parseInt(args[3]);
                } catch(NumberFormatException e) {}
            }
            String leading = "";
            if(1 <= index) {
                leading = args[0].substring(0,index);
            }
            String trailing = args[0].substring(index,args[0].length());
            int x = -1;
            String target = null;
            Pattern pt = Pattern.compile(args[1]);
            Matcher mc = pt.matcher(trailing);
            int from = 0;
            // find(from) resets the matcher and searches from that position. from moves one past
            // each match start, so overlapping matches are visited and x ends on the last start;
            // the length bound stops find from throwing. For "ab" in "abab" the starts are 0 and
            // 2, so x is 2.
            while(from <= trailing.length() && mc.find(from)) {
                x = mc.start();
                target = mc.group();
                from = x + 1;
            }
            if(x < 0) {
                // With no match, the whole original args[0] is returned, leading part included.
                return new String[]{args[0]};
            }
            // Only the last match is replaced, and args[2] is inserted as literal text, not as a
            // regex replacement string.
            String lt = trailing.substring(0,x);
            String rt = trailing.substring(x + target.length(),trailing.length());
            text = lt + args[2] + rt;
            ret = new String[]{leading + text};
        }

        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getSplittedWords")){
            ret = this.splitString(args[0],args[1]);       
        }
        
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getPatternSplittedWords")){
            // String.split drops trailing empty strings, so "a,b,," with "," gives only a and b.
            // The -1 limit below keeps them, giving a, b, "", "".
            ret = args[0].split(args[1]);
        }

        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getPatternSplittedWordsWithEnd")){
            ret = args[0].split(args[1],-1);
        }

        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_startsWith")) {
            if(args[0].startsWith(args[1])) {
                ret = new String[]{"true"};
            } else {
                ret = new String[]{"false"};
            }
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_endsWith")) {
            if(args[0].endsWith(args[1])) {
                ret = new String[]{"true"};
            } else {
                ret = new String[]{"false"};
            }
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getWordIndex")) {
            // Literal search. Two arguments search from the start; three search from the offset in
            // args[2], which is 0 if not a number. Any other count leaves -1.
            int index = -1;
            if(args.length == 2) {
                index = args[0].indexOf(args[1]);
            }
            if(args.length == 3) {
                int st = 0;
                try {
                    st = Integer.parseInt(args[2]);
                } catch(NumberFormatException e) {}
                index = args[0].indexOf(args[1],st);
            }
            ret = new String[]{"" + index};
        }

        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_totalMatch")) {
            if(args[0].matches(args[1])) {
                ret = new String[]{"true"};
            } else {
                ret = new String[]{"false"};
            }
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getMatch")) {
            // The compiled Pattern is cached with its source in lastPattern and rebuilt only when
            // args[1] differs. getMatch, firstMatch, lastMatch and both pattern index functions
            // share this cache.
            if(this.pattern == null || ! lastPattern.equals(args[1])) {
                lastPattern = args[1];
                this.pattern = Pattern.compile(args[1]);
            }
            String text = args[0];
            int i0 = 0;
            if(args.length == 3) {
                try {
                    i0 = Integer.parseInt(args[2]);
                } catch(NumberFormatException e) {}
            }
            this.matcher = this.pattern.matcher(text);
            // An offset below 0 or above the length makes find throw IndexOutOfBoundsException. A
            // miss yields "" here, whereas firstMatch returns a null element.
            if(this.matcher.find(i0)){
                String tx =  text.substring(this.matcher.start(),this.matcher.end());
                ret = new String[]{"" + tx};
            } else {
                ret = new String[]{""};
            }
        }
        
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_firstMatch")) {
            if(this.pattern == null || ! lastPattern.equals(args[1])) {
                lastPattern = args[1];
                this.pattern = Pattern.compile(args[1]);
            }
            String text = args[0];
            int i0 = 0;
            if(args.length == 3) {
                try {
                    i0 = Integer.parseInt(args[2]);
                } catch(NumberFormatException e) {}
            }
            this.matcher = this.pattern.matcher(text);
            if(this.matcher.find(i0)){
                String tx =  text.substring(this.matcher.start(),this.matcher.end());
                ret = new String[]{tx};
            } else {
                ret = new String[]{null};
            }
        }

        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_lastMatch")) {
            if(this.pattern == null || ! lastPattern.equals(args[1])) {
                lastPattern = args[1];
                this.pattern = Pattern.compile(args[1]);
            }
            String text = args[0];
            int i0 = text.length();
            if(args.length == 3) {
                try {
                    i0 = Integer.parseInt(args[2]);
                } catch(NumberFormatException e) {}
            }
            String tx = null;
            this.matcher = this.pattern.matcher(text);
            // Scans start positions backwards. find(i1) gives the first match at or after i1, and
            // the first whose start is at or before i0 is taken, so a match can be shorter than
            // one begun earlier. For "\\d+" in "a1b22" the result is "2" (found from 4); with i0 =
            // 2 it is "1".
            for(int i1 = text.length();0 <= i1;i1--) {
                if(this.matcher.find(i1)){
                    if(this.matcher.start() <= i0) {
                        tx = text.substring(this.matcher.start(),this.matcher.end());
                        break;
                    }
                }
            }
            ret = new String[]{tx};
        }

        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getPatternWordIndex")) {
            if(this.pattern == null || ! lastPattern.equals(args[1])) {
                lastPattern = args[1];
                this.pattern = Pattern.compile(args[1]);
            }
            String text = args[0];
            int i0 = 0;
            if(args.length == 3) {
                try {
                    i0 = Integer.parseInt(args[2]);
                } catch(NumberFormatException e) {}
            }
            this.matcher = this.pattern.matcher(text);
            if(this.matcher.find(i0)){
                int st = this.matcher.start();
                ret = new String[]{"" + st};
            } else {
                ret = new String[]{"-1"};
            }
        }

        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getPatternLastWordIndex")) {
            if(this.pattern == null || ! lastPattern.equals(args[1])) {
                lastPattern = args[1];
                this.pattern = Pattern.compile(args[1]);
            }
            String text = args[0];
            int i0 = text.length();
            if(args.length == 3) {
                try {
                    i0 = Integer.parseInt(args[2]);
                } catch(NumberFormatException e) {}
            }
            int index = -1;
            this.matcher = this.pattern.matcher(text);
            // Same backward scan as lastMatch, but it records the scan position i1 rather than the
            // text. It gives -1 when no start is at or before i0; for "\\d" in "ab1" it yields 2.
            for(int i1 = text.length();0 <= i1;i1--) {
                if(this.matcher.find(i1)){
                    if(this.matcher.start() <= i0) {
                        index = i1;
                        break;
                    }
                }
            }
            ret = new String[]{"" + index};
        }

        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getLastWordIndex")) {
            int index = -1;
            // With a third argument, lastIndexOf searches backwards from that index, which is 0 if
            // not a number; other argument counts leave -1.
            if(args.length == 2) {
                index = args[0].lastIndexOf(args[1]);
            }
            if(args.length == 3) {
                int st = 0;
                try {
                    st = Integer.parseInt(args[2]);
                } catch(NumberFormatException e) {}
                index = args[0].lastIndexOf(args[1],st);
            }
            ret = new String[]{"" + index};
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_countTextLength")) {
            ret = new String[]{"" + args[0].length()};
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getSubtext")) {
            int begin = -1;
            int end = -1;
            // An index that is not a number stays -1 and substring throws. The call needs 0 <=
            // begin <= end <= length, with end exclusive.
            try {
                begin = Integer.parseInt(args[1]);
                end = Integer.parseInt(args[2]);
            } catch(NumberFormatException e) {}
            ret = new String[]{args[0].substring(begin,end)};
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_getCharacter")) {
            int index = -1;
            try {
                index = Integer.parseInt(args[1]);
            } catch(NumberFormatException e) {}
            ret = new String[]{"" + args[0].charAt(index)};
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_TEXT_tokenize")) {
            // The first pass over default whitespace delimiters only sizes the array and the
            // second fills it. "  a b\tc " gives a, b and c; blank text gives an empty array.
            StringTokenizer st = new StringTokenizer(args[0]);
            int count = 0;
            while(st.hasMoreTokens()) {
                st.nextToken();
                count++;
            }
            st = null;
            String[] tokens = new String[count];
            st = new StringTokenizer(args[0]);
            int index = 0;
            while(st.hasMoreTokens()) {
                tokens[index] = st.nextToken();
                index++;                
            }
            ret = tokens;
        }
        return ret;
    }
    // Splits the text on every literal occurrence of mark.
    public String[] splitString(String text,String mark) {
        if(text.indexOf(mark) < 0) {
            return new String[]{text};
        }
        int len = 0;
        int from = 0;
        int index1 = 0;
        int index2 = 0;
        int index0 = text.indexOf(mark);
        from = index0;
        if(0 <= index0) {
            len++;
        }
        // Counts occurrences into len, resuming each search after the previous mark, so matches
        // never overlap: "aaa" with "aa" counts only the one at 0.
        while(true) {
            index2 = text.indexOf(mark,index0 + mark.length());
            if(0 < index2) {
                index0 = index2;
                len++;
            } else {
                break;
            }
        }
        // len marks give len + 1 pieces, and the piece after the last mark is kept even when
        // empty: "a--b--" with "--" gives a, b and "", and "aaa" with "aa" gives "" and "a".
        String[] ret = new String[len + 1];
        index1 = 0;
        index2 = 0;
        from = 0;
        index0 = text.indexOf(mark);
        ret[0] = text.substring(0,index0);
        from = index0;
        for(int i0 = 1;i0<len;i0++) {
            index0 = text.indexOf(mark,index0 + mark.length());
            ret[i0] = text.substring(from + mark.length(),index0);
            from = index0;
        }
        index0 = text.indexOf(mark,index0 + mark.length());
        ret[len] = text.substring(from + mark.length(),text.length());
        return ret;
    }
    /**
     * Source text of the cached pattern, compared with args[1] to decide whether to recompile.
     */
    public String lastPattern = "";
    public Pattern pattern;
    public Matcher matcher;
}
