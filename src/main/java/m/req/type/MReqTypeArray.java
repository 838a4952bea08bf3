/*
 * Holds three table models for requirement types: the list of types, the pool of all attribute
 * types, and the attribute list of the currently selected type. Type edits go to reqTypeModel,
 * while attribute edits go to reqAttrCurModel, so setSelectedType must bind that model to a type
 * before attribute edits make sense. The copy constructor and clone() build a new holder from
 * clones of the type model and the attribute pool, plus a fresh current-attribute model, so a copy
 * never carries over the selection.
 */
package m.req.type;

import m.log.MLog;
import m.req.attribute.MReqAttributeType;
import m.req.attribute.MReqAttributeTypeTableModel;
import m.strings.MStringsX;

public class MReqTypeArray {
    protected MReqTypeTM reqTypeModel  = null;
    protected MReqAttributeTypeTableModel reqAttrAllModel = null;
    protected MReqTypeAttrTM reqAttrCurModel = null;

    /**
     * Row index into reqTypeModel of the selected type, or -1 for none; only setSelectedType
     * changes it, and a new instance always starts at -1.
     */
    protected int selectedType = -1;

    public MReqTypeArray() {
        reqTypeModel = new MReqTypeTM();
        reqAttrAllModel = new MReqAttributeTypeTableModel();
        reqAttrCurModel = new MReqTypeAttrTM();
    }

    /**
     * Keeps the given models by reference, so edits through this holder show in them; only the
     * current-attribute model is created here.
     */
    public MReqTypeArray(MReqAttributeTypeTableModel reqAttrAllModel, MReqTypeTM reqTypeModel) {
        this.reqTypeModel = reqTypeModel;
        this.reqAttrAllModel = reqAttrAllModel;
        reqAttrCurModel = new MReqTypeAttrTM();
    }

    /**
     * The copy starts with no selected type, and its current-attribute model is not bound to any
     * type.
     */
    public MReqTypeArray(MReqTypeArray array) {
        reqTypeModel = array.getTypeTableModel().clone();
        reqAttrAllModel = array.getAllAttrTableModel().clone();
        reqAttrCurModel = new MReqTypeAttrTM();
    }

    @Override
    public MReqTypeArray clone() {
        // Arguments follow the two-model constructor's order: attribute pool first, type model
        // second.
        return new MReqTypeArray(reqAttrAllModel.clone(), reqTypeModel.clone());
    }

    public void addType(MReqType type) {
        reqTypeModel.addType(type);
    }

    public void insertType(MReqType type, int row) {
        reqTypeModel.insertType(type, row);
    }

    public void deleteType(int row) {
        reqTypeModel.deleteType(row);
    }

    /**
     * attrRow indexes the pool of all attribute types, not the selected type's list; the chosen
     * pool entry is appended to the current type's attributes. The finally block logs the stop
     * even when the lookup or add throws.
     */
    public void addAttrType(int attrRow) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArray", "addAttrType");
            if (MLog.getLevel() >= 5) {
                MLog.d_inside_method("MReqTypeArray", "addAttrType", "selectedTypeIndex=" + selectedType);
                MLog.d_inside_method("MReqTypeArray", "addAttrType", "selectedType=" + reqAttrCurModel.getType());
            }
        }
        try {
            MReqAttributeType attrType = reqAttrAllModel.getType(attrRow);
            reqAttrCurModel.addType(attrType);
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArray", "addAttrType");
            }
        }
    }

    public void insertAttrType(MReqAttributeType attrType, int row) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArray", "insertAttrType");
        }
        try {
            reqAttrCurModel.insertType(attrType, row);
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArray", "insertAttrType");
            }
        }
    }

    public void deleteAttrType(int attrRow) {
        reqAttrCurModel.deleteType(attrRow);
    }

    public void moveAttrTypeUp(int attrRow) {
        reqAttrCurModel.moveUp(attrRow);
    }

    public void moveAttrTypeDown(int attrRow) {
        reqAttrCurModel.moveDown(attrRow);
    }

    public void moveTypeUp(int row) {
        reqTypeModel.moveUp(row);
    }

    public void moveTypeDown(int row) {
        reqTypeModel.moveDown(row);
    }

    public MReqTypeTM getTypeTableModel() {
        return reqTypeModel;
    }

    public MReqAttributeTypeTableModel getAllAttrTableModel() {
        return reqAttrAllModel;
    }

    public MReqTypeAttrTM getCurAttrTableModel() {
        return reqAttrCurModel;
    }

    /**
     * Any negative row clears the binding by passing null. A row of 0 or more is looked up in
     * reqTypeModel, so row 2 binds the third type's attributes to reqAttrCurModel.
     */
    public void setSelectedType(int row) {
        if (MLog.getLevel() >= 2) {
            MLog.d_start("MReqTypeArray", "setSelectedType");
            if (MLog.getLevel() >= 3) {
                MLog.d_param("MReqTypeArray", "setSelectedType", "row", row + "");
            }
        }
        try {
            selectedType = row;

            if (row >= 0) {
                MReqType type = reqTypeModel.getType(selectedType);
                reqAttrCurModel.setType(type);
            } else {
                reqAttrCurModel.setType(null);
            }
        } finally {
            if (MLog.getLevel() >= 2) {
                MLog.d_stop("MReqTypeArray", "setSelectedType");
            }
        }
     }

    /**
     * Searches by each type's N value, not by row, and returns the first match or null. For types
     * with N 5 and 7, n = 7 returns the second row's type.
     */
    public MReqType getReqType(int n) {
        MReqType[] types = reqTypeModel.getData();
        for (int i=0; i<types.length; i++) {
            if (types[i].getN() == n) {
                return types[i];
            }
        }
        return null;
    }

    /**
     * Hands the whole attribute pool array to each type's prepareCorr, in row order.
     */
    public void prepareAttrCorr() {
        for (int i = 0; i < reqTypeModel.getRowCount(); i++) {
            reqTypeModel.getType(i).prepareCorr(reqAttrAllModel.getData());
        }
    }

    /**
     * Each call takes the next N from the shared MReqTypeSQ sequence, so repeated calls advance
     * it.
     */
    public static MReqTypeArray createEmptyArray() {
        MReqType type = new MReqType();
        type.setN(MReqTypeSQ.getNext());
        type.setName(MStringsX.getString("MReqModel.defaultTypeName"));

        MReqTypeArray ar = new MReqTypeArray();
        ar.addType(type);

        return ar;
    }

}
