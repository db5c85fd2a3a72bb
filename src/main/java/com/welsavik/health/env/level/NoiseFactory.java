/*
 * Hands out the shared NoiseModel singleton, whatever value is passed.
 */
package com.welsavik.health.env.level;

class NoiseFactory {

       static   NoiseModel   create(float  value){
               return   NoiseModel.getInstance();
       }
}
