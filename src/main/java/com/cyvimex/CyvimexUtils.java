/*
 * Declares no members, and being final it cannot be subclassed.
 */
package com.cyvimex;

public final class CyvimexUtils {
}
