/*
 * Signals a shop slot count that is not a multiple of nine.
 */
package me.bowser123467.ClickShop;

public class InvalidSlotNumberException extends Exception {

	private static final long serialVersionUID = 2717533771786148097L;
	
	@Override
	public String getMessage() {
		return "Slot number must be a multiple of 9. eg. 9,18,27";
	}

}
