package selnotia.richtext;

import java.util.regex.Pattern;

final public class CsScanner {
	boolean found = false;
	String text = null;
	String match = null;
	int position = 0;
	int nextPosition = 0;
	Pattern pattern = null;
	
	private CsScanner(String text){
		this.text = text;
		found = false;
		match = null;
		position = 0;
		pattern = CsLinkCodec.getPattern();
	}
	
	static public CsScanner create(String text){
		return new CsScanner(text);
	}
	
	public final boolean find(){
		if( text == null ){
			found = false;
			return found;
		}
		
		// After a hit, the next search resumes at the end of that match.
		if( found == true ){
			position = nextPosition;
		}
		
		while( position < text.length() ){
			int start = text.indexOf("cs://", position);
			if( start < 0 ){
				found = false;
				return found;
			}
			
		    int end = text.indexOf("//", start + 5 );
		    if( end < 0 ){
		      found = false;
		      return found;
		    }
		      
		    
		    match = text.substring(start, end + 2);
		    
		    boolean is_match = match.matches(pattern.toString());
		    
		    if( is_match ){
		    	position = start;
		    	nextPosition = end + 2;
		    	break;
		    }
		    else{
		    	// skip past this "cs://" and keep searching
		    	position = start + 5;
		    }
		      
		}
		
		if( position < text.length() )
			found = true;
		else
			found = false;

		return found;
	}

}
