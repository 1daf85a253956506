/*
 * Holds a response message and code, which start as "" and -1.
 */
package com.elnofen.hai360.utils;

class ResponseStatus {
	public String message;
	public int code;

	public ResponseStatus() {
		message = "";
		code = -1;
	}
}
