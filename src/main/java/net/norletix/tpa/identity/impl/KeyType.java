/*
 * Kinds of key; KeyData stores each one as its ordinal plus one.
 */
package net.norletix.tpa.identity.impl;

public enum KeyType {
	User,
	Community,
	System,
	UserPrivateKeyOnServer;
}
