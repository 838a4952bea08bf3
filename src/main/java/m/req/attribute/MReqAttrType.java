/*
 * Wraps one of the four attribute kinds and supplies its localized display name. The name is
 * looked up on the first toString call and cached in name after that.
 */
package m.req.attribute;

import m.strings.MStringsX;

public class MReqAttrType
{
	public enum RAType {
		STRING, DATE, FLOAT, LIST
	}
	
	private RAType type;
	private String name = null;
	
	public
	MReqAttrType(RAType type)
	{
		this.type = type;
	}
	
	public RAType
	getType()
	{
		return type;
	}

	public String
	toString()
	{
		// Lazy lookup. A null type matches no branch, so name stays null, toString returns null,
		// and the check runs again on each call.
		if( name == null )
		{
			if( type == RAType.STRING )		name = MStringsX.getString("MReqAttributeType.STRING");
			if( type == RAType.DATE )		name = MStringsX.getString("MReqAttributeType.DATE");
			if( type == RAType.FLOAT )		name = MStringsX.getString("MReqAttributeType.FLOAT");
			if( type == RAType.LIST )		name = MStringsX.getString("MReqAttributeType.LIST");
		}

		return name;
	}
}
