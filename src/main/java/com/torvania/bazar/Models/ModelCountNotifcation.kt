/*
 * Wraps a single mutable Count integer in a data class.
 */
package com.torvania.bazar.Models

data class ModelCountNotifcation(var Count:Int){

}
