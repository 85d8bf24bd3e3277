/*
 * Holds a path, a name and a select flag, each reassignable after construction.
 */
package com.torvania.bazar.Models

class UploadedFileModel(
    var path: String,
    var name: String,
    var select: Boolean
)
