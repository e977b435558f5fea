package com.rentatix.rentatix.exceptions;

/**
 * An exception thrown when there is an error launching Rentatix.
 */
public class RentatixLaunchException extends Exception {

	/**
	 * A fixed ID keeps serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = -406964271248004690L;

}
