/*
 * Reports whether the dictionary table holds at least one row, treating a null result from findAll
 * as empty.
 */
package com.welsavik.health.sql.dao;

import com.welsavik.health.sql.bean.BeanSQLDictionary;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DictionaryDao {
    public static boolean hasDictionary(FinalDb db){
        List<BeanSQLDictionary> list = db.findAll(BeanSQLDictionary.class);
        return list != null && list.size() > 0;
    }

}
