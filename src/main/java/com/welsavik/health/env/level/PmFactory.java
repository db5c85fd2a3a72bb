/*
 * Hands out the shared PmModel singleton; it takes no value.
 */
package com.welsavik.health.env.level;

class PmFactory {

       static  PmModel   create(){
            return   PmModel.getInstance();
       }

}
