/*
 * Hands out the shared TvocModel singleton, whatever value is passed.
 */
package com.welsavik.health.env.level;

class TvocFactory {
    static    TvocModel  create(float   value){
        return   TvocModel.getInstance();
    }
}
