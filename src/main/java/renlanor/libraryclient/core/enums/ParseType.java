/*
 * Lists three parse modes, each carrying a fixed integer code from 0 to 2.
 */
package renlanor.libraryclient.core.enums;

public enum ParseType {

	STANDARD		(0),
	RENLANOR	    (1),
	COMMON		    (2);
	
	private int code;
	
	ParseType(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

}
