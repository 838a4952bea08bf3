package m.req.type;

import m.icon.MIcon;
import m.req.attribute.MReqAttributeType;

/**
 * @description
 *    Тип. Содержит идентификатор, кличку, описание  и
 *    набор атрибутов.
 */
public class MReqType {

   protected int n = -1;
   protected String name = null;
   protected String dsc = null;
   protected String idPrefix = null;
   protected MIcon icon = null;

   /**
    * Starts as an empty array, never null, so length checks work on a new type.
    */
   protected MReqAttributeType[] attributes = null;
   // Для получения порядка атрибута в коде по его абсолютному номеру
   protected int[] corr = null;


   public MReqType() {
      this.attributes = new MReqAttributeType[0];
   }


   public MReqAttributeType[] getAttrTypes() {
      return attributes;
   }


   /**
    * Stores the given array. corr is not rebuilt, so call prepareCorr again after this.
    */
   public void setAttrTypes(MReqAttributeType[] attrTypes) {
      this.attributes = attrTypes;
   }


   public String getDsc() {
      return dsc;
   }


   public void setDsc(String dsc) {
      this.dsc = dsc;
   }


   public MIcon getIcon() {
      return icon;
   }


   public void setIcon(MIcon icon) {
      this.icon = icon;
   }


   public int getN() {
      return n;
   }


   public void setN(int n) {
      this.n = n;
   }


   public String getName() {
      return name;
   }


   public void setName(String name) {
      this.name = name;
   }


   public String getIdPrefix() {
      return this.idPrefix;
   }


   public void setIdPrefix(String idPrefix) {
      this.idPrefix = idPrefix;
   }


   /**
    * Matches by identity (==), not equals. Returns the first match, or -1 when this type lacks the
    * attribute.
    */
   public int getAttrTypeOrder(MReqAttributeType attrType) {
      for (int i = 0; i < this.attributes.length; i++) {
         if (this.attributes[i] == attrType) {
            return i;
         }
      }

      return -1;
   }


   /**
    * @param allAttr list of the all attributes
    */
   public void prepareCorr(MReqAttributeType[] allAttr) {
      // corr[i] is the position in attributes of allAttr[i], or -1. For example, allAttr [A,B,C]
      // with attributes [C,A] gives corr [1,-1,0].
      this.corr = new int[allAttr.length];
      for (int i = 0; i < allAttr.length; i++) {
         this.corr[i] = this.getAttrTypeOrder(allAttr[i]);
      }
   }


   /**
    * @description
    *    Расчитывает по аблсолютному номеру атрибутата
    *     его правильную позицию здесь из данных в корр
    */
   public int getAttrTypeOrder(int ordNum) {
      // Valid only after prepareCorr. Before that corr is null and this throws. ordNum must be
      // below the length of allAttr.
      return this.corr[ordNum];
   }


   public String toString() {
      return this.name;
   }
}
