/*
 * Static helpers for strings and string lists. Some split, filter, dedupe and combine strings,
 * some build candidate domain-name words from seeds, prefixes, suffixes and inserted keys, and
 * others format bytes as a hex dump, check e-mail shape, URL-encode text or hash it with MD5. The
 * methods share no state; the compound ones are built from the simpler ones here, such as
 * addPrefixSuffixToArray from addPrefixToArray and addSuffixToArray.
 */
package com.ixdavio.common.util;

import com.ixdavio.common.util.comparator.StringLengthComparator;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    static public boolean isAscii(String v) {
      // The empty string matches, so it counts as ASCII.
      return v.matches("\\A\\p{ASCII}*\\z");
    }

    /**
     * Unlike String.split, trailing empty parts are kept: "a,,b," gives ["a","","b",""]. An empty
     * string gives [""] and null gives null.
     */
    static public String[]  splitStringWithDelimiter(String s,char delimiter) {
      String [] rnt = null;
      if(s==null){
        rnt = null;
      }else {
        if(s.length()>0){
           List<String> list = new ArrayList<String>();
           int totalSize = s.length();
           int lastIndex = -1;
           for(int i=0;i<totalSize;i++){
              if(s.charAt(i)==delimiter) {
                // A gap of one means two delimiters are adjacent or the string starts with one, so
                // the empty part is stored.
                if((i-lastIndex)<=1) {
                  list.add("");
                } else {
                  list.add(s.substring(lastIndex+1, i));
                }
                lastIndex = i;
              }
           }
           // A trailing delimiter leaves one last empty part; otherwise the text after the last
           // delimiter is the final part.
           if(s.charAt(totalSize-1)==delimiter) {
            list.add("");
          }else {
            list.add(s.substring(lastIndex+1, totalSize));
          }
          return list.toArray(new String[0]);
        }else {
          rnt = new String[1];
          rnt[0]="";
        }
      }
      return rnt;
    }

    /**
     * Hex dump with 16 bytes per line and a tab after the eighth byte. The optional text column
     * follows two tabs. Returns null for null input.
     */
    static public String getStringOfBinary(byte[] ch,boolean showAsText){
        if(ch!=null){
            StringBuilder rnt = new StringBuilder("");
            int len = ch.length;
            for(int i=0;i<len;i+=16){
                if(i!=0) rnt.append("\n");
                for(int n=0;n<16;n++){
                    if(n==8) rnt.append("\t");
                    if((i+n)<len){
                        byte t = ch[i+n];
                        // For a byte the formatter prints two's-complement digits, so -1 shows as
                        // " FF".
                        rnt.append(String.format(" %02X", t));
                    }else {
                        break;
                    }
                }
                if(showAsText){
                    rnt.append("\t\t");
                    for(int n=0;n<16;n++){
                        if((i+n)<len){
                            byte t = ch[i+n];
                            // Bytes are signed, so this sends control codes and every byte at or
                            // above 0x80 to '.'.
                            if(t<0x20) t = 0x2E;
                            char c = (char)t;
                            rnt.append(c);
                        }else {
                            break;
                        }
                    }

                }
            }
            return rnt.toString();
        }
        return null;
    }

    /**
     * Both bounds are inclusive. Returns null, not an empty array, when the input is null or no
     * string fits.
     */
    static public String[] getStringsWithinLength(String[] input,int minLen,int maxLen) {
      String[] rnt = null;

      if(input!=null){
        List<String> ls = new ArrayList<String>();
        for(int i=0;i<input.length;i++){
          if((input[i].length()<=maxLen)&&(input[i].length()>=minLen)){
            ls.add(input[i]);
          }
        }
        if(ls.size()>0){
          rnt = ls.toArray(new String[0]);
        }
      }
      return rnt;
    }

    static public void sortArrayByLength(List<String> input){
      // Sorts in place; the order is whatever StringLengthComparator defines.
      Collections.sort(input,new StringLengthComparator());
    }
    /**
     * To check if a string  can be a domain name .
     * A simple check to see if the string is a combination of Character,Digit
     * @param input - The String that will be checked.
     * @return Returns true if the string is a combination of Character,Digit
     *               otherwise returns false
     */
    static public boolean canStringBeDomainName(String input) {
        // Only ASCII letters and digits pass, so "abc1" is true and "my-site" or "a.b" is false.
        // Null or empty input is false.
        boolean rnt = false;
        if(input!=null){
           if(input.length()>0){
             int len = input.length();
             for(int i=0;i<len;i++){
                char ch = input.charAt(i);
                if(ch>='0'&&ch<='9'){
                    continue;
                }
                if(ch>='a'&&ch<='z'){
                  continue;
                }
                if(ch>='A'&&ch<='Z'){
                  continue;
                }
                return rnt;
            }
           return true;
          }
        }
        return rnt;
    }

    /**
     * Returns null for null or empty input. Otherwise it returns the seeds that pass
     * canStringBeDomainName, a list that may be empty.
     */
    static public List<String> getDomainableWords(List<String> seeds){
        List<String> rnt = null;
        if((seeds!=null)&&(seeds.size()>0)){
            rnt = new ArrayList<String>();
            int size = seeds.size();
            for(int i=0;i<size;i++){
                String seed = seeds.get(i);
                if(canStringBeDomainName(seed)){
                    rnt.add(seed);
                }
            }
        }
        return rnt;
    }
    /**
     * The 26 uppercase letters, each as a one-character string.
     */
    static public List<String> getAllLetterAsWords() {
      List<String> rnt = new ArrayList<String>();
      for(char ch = 'A';ch<='Z';ch++){
        rnt.add(""+ch);
      }
      return rnt;
    }
    static public List<String> getAllDigitAsWords() {
      List<String> rnt = new ArrayList<String>();
      for(char ch = '0';ch<='9';ch++){
        rnt.add(""+ch);
      }
      return rnt;
    }
    /**
     * A HashSet drops duplicates, so the result's order is not the input's order. Returns null for
     * null or empty input.
     */
    static public List<String> makeListUnique(List<String> input){
        List<String> rnt=null;
        if((input!=null)&&(input.size()>0)){
            HashSet<String> hs = new HashSet<String>();
            hs.addAll(input);
            rnt = new ArrayList<String>();
            rnt.addAll(hs);
        }
        return rnt;
    }

    /**
     * Keeps all of in1, then all of in2, duplicates included.
     */
    static public List<String> combineListsTogether(List<String> in1,List<String> in2){
        List<String> rnt = new ArrayList<String>();
        rnt.addAll(in1);
        rnt.addAll(in2);
        return rnt;
    }
    /**
     * Because the result passes through makeListUnique, it is null when both lists are empty.
     */
    static public List<String> combineListsTogetherAndMakeUnique(List<String> in1,List<String> in2){
        List<String> rnt = combineListsTogether(in1, in2);
        return makeListUnique(rnt);
    }
    static public List<String> addPrefixSuffix(String prefix,String suffix,List<String> in) {
    	int size = in.size();
    	List<String> rnt = new ArrayList<String>();
    	for(int i=0;i<size;i++){
    		String tmpStr = "";
    		if(prefix!=null){
    			tmpStr = prefix;
    		}
    		tmpStr += in.get(i);
    		if(suffix!=null){
    			tmpStr+=suffix;
    		}
    		rnt.add(tmpStr);
    	}
    	return rnt;
    }

    /**
     * Goes prefix by prefix: prefixes {"a","b"} with seeds {"1","2"} give a1, a2, b1, b2.
     */
    static public String[] addPrefixToArray(String[] prefix,List<String> seeds) {
      List<String> rnt = new ArrayList<String>();
      for(int i=0;i<prefix.length;i++){
        for(int j=0,ssize=seeds.size();j<ssize;j++){
          rnt.add(prefix[i]+seeds.get(j));
        }
      }
      return rnt.toArray(new String[0]);
    }
    /**
     * Suffix by suffix: suffixes {"x","y"} with seeds {"1","2"} give 1x, 2x, 1y, 2y.
     */
    static public String[] addSuffixToArray(String[] suffix,List<String> seeds) {
      List<String> rnt = new ArrayList<String>();
      for(int i=0;i<suffix.length;i++){
        for(int j=0,ssize=seeds.size();j<ssize;j++){
          rnt.add(seeds.get(j)+suffix[i]);
        }
      }
      return rnt.toArray(new String[0]);
    }
    /**
     * Every prefix, seed and suffix combination, prefix.length × seeds.size() × suffix.length
     * strings, grouped by suffix.
     */
    static public String[] addPrefixSuffixToArray(String[] prefix,String[] suffix,List<String> seeds) {
      String[] rnt = addPrefixToArray(prefix,seeds);
      List<String> us = new ArrayList<String>();
      for(int i=0;i<rnt.length;i++){
        us.add(rnt[i]);
      }
      return addSuffixToArray(suffix,us);
    }

    static public void sortByAlfaBeta(List<String> input){
        // Natural String order compares UTF-16 code units, so uppercase sorts before lowercase.
        Collections.sort(input);
    }
    /**
     * Inserts key at each position of each seed: key "x" on "ab" gives "xab", "axb", "abx". An
     * empty seed gives only the key.
     */
    static public String[] getBlendedStrings(String key,String[] seeds) {
      List<String> rnt = new ArrayList<String>();
      for(int i=0;i<seeds.length;i++){
        String tmp = seeds[i];
        for(int j=0;j<tmp.length();j++){
          String left = tmp.substring(0, j);
          String right = tmp.substring(j, tmp.length());
          String wd = left+key+right;
          rnt.add(wd);
        }
        // The inner loop stops before the end of the seed, so appending here covers the last
        // position.
        rnt.add(tmp+key);
      }
      return rnt.toArray(new String[0]);
    }

	public static boolean isValidEmailString(String email) {
		boolean rnt = false;
		if(email!=null){
		  if(email.length()>4){
		      String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$"; 
		      Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE); 
		      Matcher matcher = pattern.matcher(email); 
		      if(matcher.matches()){ 
		        rnt = true; 
		      }
		  }
		}
		return rnt;
	}

	static public String getUrlUTF8Encoding(String url) {
	  String rnt;
	  try {
	    // Form encoding: a space becomes '+', not "%20". Any exception is printed and null is
	    // returned.
	    rnt = URLEncoder.encode(url, "UTF-8");
	  } catch (Exception e) {
	    e.printStackTrace();
	    rnt = null;
	  }

	  return rnt;
	}

    public static String MD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // on other platforms.
            byte[] array = md.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
              // OR-ing 0x100 forces three hex digits, and taking the last two keeps the leading
              // zero: 0x0A becomes "10a", then "0a". The result is 32 lowercase hex characters.
              sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when the JVM has no MD5 digest.
        return null;
    }
}
