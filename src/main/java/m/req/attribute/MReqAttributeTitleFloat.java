/*
 * Subclass of MReqAttributeTitle whose constructor accepts only float attribute types and passes
 * the type straight to the superclass.
 */
package m.req.attribute;

public class MReqAttributeTitleFloat extends MReqAttributeTitle
{
	public MReqAttributeTitleFloat(
			MReqAttributeTypeFloat type)
	{
		super(type);
	}
}
