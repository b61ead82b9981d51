/*
 * greenDAO entity for one course, holding a name, a weekday, a start period and an auto-assigned
 * id. The DAO fills it through the all-args constructor when it reads rows. toString serializes it
 * with Gson behind a fixed prefix.
 */
package com.obdelin.timetab.utils.timetab.beanv2;

import com.google.gson.Gson;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 课程 -- couWeek 星期 (周一为 1 .. 周日为 7), couStartNode 开始节次。
 */
@Entity
public class CourseV2 {
    /**
     * A null id on insert lets SQLite assign the next key, which the DAO then writes back into the
     * entity.
     */
    @Id(autoincrement = true)
    private Long id;
    private String couName;
    /**
     * These are boxed Integers so that a NULL column stays null, and the timetable screen leaves
     * such a course out.
     */
    private Integer couWeek;
    private Integer couStartNode;

    public CourseV2(Long id, String couName, Integer couWeek, Integer couStartNode) {
        this.id = id;
        this.couName = couName;
        this.couWeek = couWeek;
        this.couStartNode = couStartNode;
    }

    public CourseV2() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getCouName() { return couName; }
    public void setCouName(String couName) { this.couName = couName; }
    public Integer getCouWeek() { return couWeek; }
    public void setCouWeek(Integer couWeek) { this.couWeek = couWeek; }
    public Integer getCouStartNode() { return couStartNode; }
    public void setCouStartNode(Integer couStartNode) { this.couStartNode = couStartNode; }

    /** "CourseV2" (8 个字符) + JSON，HomeFragment 去掉前 8 个字符后按 CourBean 解析。 */
    @Override
    public String toString() {
        // A new Gson is made on each call, and Gson's default settings leave null fields out of
        // the JSON.
        return "CourseV2" + new Gson().toJson(this);
    }
}
