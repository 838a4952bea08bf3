/*
 * Subclass of MReqAttributeTitle whose constructor accepts only date attribute types and passes
 * the type straight to the superclass.
 */
package m.req.attribute;

public class MReqAttributeTitleDate extends MReqAttributeTitle
{
	public MReqAttributeTitleDate(
			MReqAttributeTypeDate type)
	{
		super(type);
	}
}
