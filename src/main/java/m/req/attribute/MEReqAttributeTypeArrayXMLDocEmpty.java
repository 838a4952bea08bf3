/*
 * Narrower form of MEReqAttributeTypeArrayXMLDoc, so a handler that catches that type also catches
 * this one; the constructors only pass their arguments on.
 */
package m.req.attribute;

public class MEReqAttributeTypeArrayXMLDocEmpty extends
		MEReqAttributeTypeArrayXMLDoc
{
	public MEReqAttributeTypeArrayXMLDocEmpty()
	{
		super();
	}

	public MEReqAttributeTypeArrayXMLDocEmpty(String message)
	{
		super(message);
	}

	public MEReqAttributeTypeArrayXMLDocEmpty(Throwable cause)
	{
		super(cause);
	}

	public MEReqAttributeTypeArrayXMLDocEmpty(String message, Throwable cause)
	{
		super(message, cause);
	}

}
