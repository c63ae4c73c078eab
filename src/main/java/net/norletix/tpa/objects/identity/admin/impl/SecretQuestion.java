/*
 * Holds a secret question as a numeric ID and its text, with setters that return this and a nested
 * Array type for lists; only the text is part of ISecretQuestion, while the ID getter belongs to
 * this class alone.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.admin.ISecretQuestion;

@RelativeOID(base=ISecretQuestion.class,value="1")
public class SecretQuestion implements ISecretQuestion {
	
	@Tag(1) private int secretQuestionID;
	@Tag(2) private String secretQuestionText;
	
	@Override
	public String getSecretQuestionText() {
		return secretQuestionText;
	}

	public int getSecretQuestionID() {
		return secretQuestionID;
	}

	public SecretQuestion setSecretQuestionID(int secretQuestionID) {
		this.secretQuestionID = secretQuestionID;
		return this;
	}

	public SecretQuestion setSecretQuestionText(String secretQuestionText) {
		this.secretQuestionText = secretQuestionText;
		return this;
	}

	@Override
	public String toString() {
		// Prints the text and then the ID in brackets; text "First pet?" with ID 4 gives First
		// pet?[4], and a null text prints as null.
		return this.secretQuestionText+"["+secretQuestionID+"]";
	}
	
	static public class Array extends ArrayType<SecretQuestion,ISecretQuestion> {
		public Array() {	
		}
		public Array(List<ISecretQuestion> value) {
			super(value);
		}

	}


}
