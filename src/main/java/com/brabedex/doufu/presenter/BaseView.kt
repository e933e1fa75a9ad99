/*
 * Memberless marker interface that bounds the view type BasePresenter accepts.
 */
package com.brabedex.doufu.presenter

interface BaseView
