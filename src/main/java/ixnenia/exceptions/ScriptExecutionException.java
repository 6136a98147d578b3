package ixnenia.exceptions;

/**
 * Thrown when a script fails while it runs.
 */
public class ScriptExecutionException extends RuntimeException {
	private String message;

	public ScriptExecutionException() {
	}

	public ScriptExecutionException(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
