/*
 * Holds one string record: name, text, description, language, two timestamps and a user, plus a
 * flag showing whether any setter has run since construction. Both constructors leave the flag
 * false. Every setter sets it to true, even when the new value equals the old one. The no-argument
 * constructor takes the user from the current session.
 */
package m.strings;

import java.sql.Timestamp;

import m.exceptions.M_SESSION_IS_NULL;
import m.log.MLog;
import m.message.MMessageX;
import m.session.MSessionX;
import m.users.MUser;

/**
 * Представляет строку
 */
public class MString {

  protected String nam = null;
  protected String str = null;
  protected String dsc = null;
  protected String lang = null;
  protected Timestamp f = null;
  protected Timestamp t = null;
  protected MUser user = null;

  /**
   * Starts false and becomes true on any setter call. No method here sets it back to false.
   */
  protected boolean bChanged = false;

  /**
   * Copies all seven values exactly as given, with no null checks.
   */
  public MString(String _nam, String _str, String _dsc, String _lang,
                 Timestamp _f, Timestamp _t, MUser _user) {

    if (MLog.getLevel() >= 2) MLog.d_start("MString", "MString");

    try {
      nam = _nam;
      str = _str;
      dsc = _dsc;
      lang = _lang;
      f = _f;
      t = _t;
      user = _user;
      bChanged = false;

    } finally {
      if (MLog.getLevel() >= 2) MLog.d_stop("MString", "MString");
    }
  }

  public MString() {
    if (MLog.getLevel() >= 2) MLog.d_start("MString", "MString");

    try {
      // пользователем по умолчанию назначим текущего пользователя
      user = MSessionX.getUser();
      bChanged = false;

    } catch (M_SESSION_IS_NULL e) {
      // Without a session the error is shown, and construction still completes with user and every
      // other field left null.
      MLog.d_error("MString", "MString", e);
      MMessageX.showError(e);

    } finally {
      if (MLog.getLevel() >= 2) MLog.d_stop("MString", "MString");
    }

  }

  public String getDsc() {
    return dsc;
  }

  public void setDsc(String dsc) {
    this.dsc = dsc;
    bChanged = true;
  }

  public Timestamp getF() {
    return f;
  }

  public void setF(Timestamp f) {
    this.f = f;
    bChanged = true;
  }

  public String getLang() {
    return lang;
  }

  public void setLang(String lang) {
    this.lang = lang;
    bChanged = true;
  }

  public String getNam() {
    return nam;
  }

  public void setNam(String nam) {
    this.nam = nam;
    bChanged = true;
  }

  public String getStr() {
    return str;
  }

  public void setStr(String str) {
    this.str = str;
    bChanged = true;
  }

  public Timestamp getT() {
    return t;
  }

  public void setT(Timestamp t) {
    this.t = t;
    bChanged = true;
  }

  public MUser getUser() {
    return user;
  }

  public void setUser(MUser user) {
    this.user = user;
    bChanged = true;
  }
}
