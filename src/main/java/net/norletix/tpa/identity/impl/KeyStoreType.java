/*
 * Kinds of key store; TRUCore is the only constant.
 */
package net.norletix.tpa.identity.impl;

public enum KeyStoreType {
	TRUCore
}
