/*
 * Result of the logistics continue-or-cancel purchase call, with no fields of its own.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LogisticsContinueCancelPurchaseResultBean extends BaseResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public LogisticsContinueCancelPurchaseResultBean(){
	}
}
