package com.welrara.base.injection

import javax.inject.Scope

/**
 * 业务Component的作用域
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class PerComponentScope
