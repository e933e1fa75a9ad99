/*
 * Marker interface; the delete-key helper finds spans by this type.
 */
package com.branezo.eastat.span

interface DataBindingSpan
