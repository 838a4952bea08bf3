package m.fileFilter;

/**
 * Фильтр выбора файлов: массивы типов атрибутов (XML)
 */
public class ReqAttrFilter extends XMLFileFilter {

	@Override
	public String getDescription() {
		return "Типы атрибутов (*.xml)";
	}
}
