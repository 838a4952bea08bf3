/*
 * Subclass of MReqAttributeTitle whose constructor accepts only list attribute types and passes
 * the type straight to the superclass.
 */
package m.req.attribute;

public class MReqAttributeTitleList extends MReqAttributeTitle
{
	public MReqAttributeTitleList(MReqAttributeTypeList type)
	{
		super(type);
	}
}
