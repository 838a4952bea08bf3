/*
 * Exception base extended by MEReqAttributeTypeArrayXMLDocEmpty; its four constructors only pass a
 * message and/or cause on to MException.
 */
package m.req.attribute;

import m.exceptions.MException;

public class MEReqAttributeTypeArrayXMLDoc extends MException
{
	public MEReqAttributeTypeArrayXMLDoc()
	{
		super();
	}

	public MEReqAttributeTypeArrayXMLDoc(String message)
	{
		super(message);
	}

	public MEReqAttributeTypeArrayXMLDoc(Throwable cause)
	{
		super(cause);
	}

	public MEReqAttributeTypeArrayXMLDoc(String message, Throwable cause)
	{
		super(message, cause);
	}
	
}
