/*
 * Wraps one mutable status string in a data class.
 */
package com.torvania.bazar.Models

data class UpdateModel(var status:String)
