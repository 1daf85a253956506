/*
 * Class with no fields or methods; instances carry no data.
 */
package com.elnofen.hai360.model;

public class EmptyHolder {
}
