package com.torvania.bazar.Models

/**
 * JSON body type of TmdbEndpoints.resetPass2, which nothing calls: the reset screens send form
 * fields through Api instead, so it holds none.
 */
class SendResetModel
