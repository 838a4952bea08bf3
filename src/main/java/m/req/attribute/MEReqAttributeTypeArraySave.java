/*
 * Exception declared by MReqAttributeTypeArray.save(); its constructors only pass a message and/or
 * cause on to MException.
 */
package m.req.attribute;

import m.exceptions.MException;

public class MEReqAttributeTypeArraySave extends MException
{
	public MEReqAttributeTypeArraySave()
	{
		super();
	}

	public MEReqAttributeTypeArraySave(String message)
	{
		super(message);
	}

	public MEReqAttributeTypeArraySave(Throwable cause)
	{
		super(cause);
	}

	public MEReqAttributeTypeArraySave(String message, Throwable cause)
	{
		super(message, cause);
	}
	
}
