/*
 * Transforms a string against the app's package name. From each input character it subtracts a
 * package-name character, adds 255 when the result is negative, and joins the results. An empty
 * package name returns the input unchanged. A null input, or the text "null", gives an empty
 * string.
 */
package app.keyboard;

import android.content.Context;

public class PackageNameCodec {
	
	private String packageName;
	
	public PackageNameCodec(Context context) {
		packageName = context.getPackageName();
	}
	
    public String transformWithPackageKey(String input) {

    	String codec = "";
    	
    	if ( input != null && !input.equals("null") && !packageName.equals("") ) {
    	
	    	int len_input = input.length();
	    	int len_key = packageName.length();
	    	
	    	int[] arr_input = new int[len_input];
	    	int[] arr_key = new int[len_key];
	  
	    	int i = 0;
	    	
	    	while ( i < len_input ) {
	    		arr_input[i] = (int) input.charAt(i);
	    		i++;
	    	}
	    	
	    	i = 0;
	    	while ( i < len_key ) {
	    		arr_key[i] = (int)packageName.charAt(i);
	    		i++;
	    	}
	    	
	    	i = 0;
	    	int j = 0;
	    	
	    	while ( i < len_input ) {
	    		
	    		// The key index is advanced before use, so it starts at the package name's second
	    		// character and wraps to 0 at its length.
	    		j++;
	    		if ( j >= len_key ) {
	    			j = 0;
	    		}
	    		// For example, 'A' (65) minus 'c' (99) is -34, which becomes 221.
	    		int codeTofeed = (int)input.charAt(i)-(int)packageName.charAt(j);
	    		char charToFeed;
	    		if ( codeTofeed < 0 ) {
	    			codeTofeed += 255;
	    		}
	    		charToFeed = (char) (codeTofeed);
	    		
	    		if ( codeTofeed == 146 ) {
	    			charToFeed = "´".toCharArray()[0];
	    		}
	    		
	    		codec += charToFeed;
	    		
	    		i++;
	    	}
    	}

    	if ( packageName.equals("") ) {
    		codec = input;
    	}
    	
		return codec;
	}
    
}
