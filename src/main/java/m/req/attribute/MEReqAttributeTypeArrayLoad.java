/*
 * Exception declared by MReqAttributeTypeArray.load(); its constructors only pass a message and/or
 * cause on to MException.
 */
package m.req.attribute;

import m.exceptions.MException;

public class MEReqAttributeTypeArrayLoad extends MException
{
	public MEReqAttributeTypeArrayLoad()
	{
		super();
	}

	public MEReqAttributeTypeArrayLoad(String message)
	{
		super(message);
	}

	public MEReqAttributeTypeArrayLoad(Throwable cause)
	{
		super(cause);
	}

	public MEReqAttributeTypeArrayLoad(String message, Throwable cause)
	{
		super(message, cause);
	}
	
}
