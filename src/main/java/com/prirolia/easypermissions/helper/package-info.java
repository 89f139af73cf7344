/**
 * Restricts use of this package's API to the library group through the support RestrictTo
 * annotation.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
package com.prirolia.easypermissions.helper;

import android.support.annotation.RestrictTo;
