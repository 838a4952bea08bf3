package m.table;

public class MTreeIterator {
	private MTreeTableRow current = null;

	public MTreeIterator(MTreeTableRow row) {
		current = row;
	}

	public MTreeTableRow getNext() {
		if (current.getChildCount() > 0) {
			current = current.getChild(0);

			return current;
		}

		MTreeTableRow parent = current.getParent();
		MTreeTableRow curr = current;

		while (parent != null) {
			int curPos = parent.getPositionOfChild(curr);
			if (curPos < parent.getChildCount() - 1) {
				current = parent.getChild(curPos + 1);

				return current;
			}
			curr = parent;
			parent = parent.getParent();
		}
		return null;
	}

	public MTreeTableRow getPrev() {
		MTreeTableRow parent = current.getParent();
		if (parent == null) {
			return null;
		}

		int cp = parent.getPositionOfChild(current);

		if (cp == 0) {
			current = parent;

			return current;
		}

		current = getLast(parent.getChild(cp - 1));

		return current;
	}

	private MTreeTableRow getLast(MTreeTableRow row) {
		int cc = row.getChildCount();
		while(cc > 0) {
			row=row.getChild(cc-1);
			cc = row.getChildCount();
		}
		return row;
	}

}
