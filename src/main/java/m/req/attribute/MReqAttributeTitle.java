package m.req.attribute;

/**
 * Заголовок атрибута заданного типа
 */
public abstract class MReqAttributeTitle
{
	/** Тип атрибута */
	protected MReqAttributeType type;

	public MReqAttributeTitle(MReqAttributeType type)
	{
		this.type = type;
	}
}
