package m.fileFilter;

/**
 * Фильтр выбора файлов: массивы типов требований (XML)
 */
public class ReqTypeFilter extends XMLFileFilter {

	@Override
	public String getDescription() {
		return "Типы требований (*.xml)";
	}
}
