/*
 * Abstract holder for an array of attribute types; subclasses decide how load fills data and how
 * save persists it. data starts as null, and setData stores the given array reference without
 * copying it.
 */
package m.req.attribute;

public abstract class MReqAttributeTypeArray
{
	MReqAttributeType[] data = null;
	
	public MReqAttributeType[]
	getData()
	{
		return data;
	}
	
	public void
	setData(MReqAttributeType[] array)
	{
		this.data = array;
	}
	
	abstract public void
	load() throws MEReqAttributeTypeArrayLoad;
	
	abstract public void
	save() throws MEReqAttributeTypeArraySave;
	
}
