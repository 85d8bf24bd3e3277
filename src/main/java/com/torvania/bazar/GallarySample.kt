package com.torvania.bazar

import com.torvania.bazar.Views.ImagesActivity

/**
 * The gallery multi-picker that AddNewAdFragment opens under this name is ImagesActivity.
 */
typealias GallarySample = ImagesActivity
