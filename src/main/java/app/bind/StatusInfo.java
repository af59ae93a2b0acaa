/*
 * Public-field result holder with a code, a count, a success flag and a message.
 */
package app.bind;

public class StatusInfo {
	public int code;

	public int count;

	public boolean success;
	public String message;
}
