/*
 * Wraps a list of Reference cells, stored as given, for package code to read back.
 */
package edu.cmu.ece.agora.futures;

import java.util.List;

public class TaskLocalContext {

	private final List<Reference> refs;
	
	TaskLocalContext(List<Reference> refs) {
		this.refs = refs;
	}
	
	List<Reference> getRefs() {
		return refs;
	}
	
}
