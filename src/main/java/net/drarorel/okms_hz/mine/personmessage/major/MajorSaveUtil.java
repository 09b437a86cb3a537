/*
 * Reads every stored MajorModel row through LitePal and returns them in a new ArrayList, so
 * callers can add or remove entries without touching LitePal's list.
 */
package net.drarorel.okms_hz.mine.personmessage.major;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Describe: 从数据库加载专业信息
 */

public class MajorSaveUtil {
  /**
   * 获取数据库中的专业信息
   *
   * @return 专业信息的集合
   */
  public List<MajorModel> getMajors() {
    List<MajorModel> list = new ArrayList<>();
    List<MajorModel> majors = LitePal.findAll(MajorModel.class);
    list.addAll(majors);
    return list;
  }

}
