/*
 * Exception class with no behaviour of its own; each of its four constructors passes its message
 * and/or cause on to MException.
 */
package m.req.attribute;

import m.exceptions.MException;

public class MEReqAttributeTypeArrayIsNull extends MException
{
	public MEReqAttributeTypeArrayIsNull()
	{
		super();
	}

	public MEReqAttributeTypeArrayIsNull(String message)
	{
		super(message);
	}

	public MEReqAttributeTypeArrayIsNull(Throwable cause)
	{
		super(cause);
	}

	public MEReqAttributeTypeArrayIsNull(String message, Throwable cause)
	{
		super(message, cause);
	}
	
}
