package com.calteza.employee

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The casts are unchecked because composableLambdaInstance does not return the exact function type
 * declared here.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$UpdateDialogKt` {
  internal var `lambda$_40682896`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(
          -40682896,
          false,
          { p0: Composer, p1: Int ->
            if(p0.shouldExecute(p1 and 0b0011 != 0b0010, p1 and 0b0001)) {
              // A null content description gives the warning icon no screen-reader label.
              Icon(Icons.Default.Warning, null)
            } else {
              // The group is skipped only when the flags allow skipping and report no change. For
              // example, p1 == 2 (0b10) skips, while 0 or 3 runs the body.
              p0.skipToGroupEnd()
            }
          },
      ) as Function2<Composer, Int, Unit>
    private set

  /**
   * This builds the same button as lambda$1375937607. The distinct keys passed to
   * composableLambdaInstance keep the two groups apart.
   */
  internal var `lambda$_270929443`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -270929443,
          false,
          { p0: RowScope, p1: Composer, p2: Int ->
            if(p1.shouldExecute(p2 and 0b10001 != 0b10000, p2 and 0b0001)) {
              TextButtonUpdateDialog(
                link = "https://play.google.com/store/apps/details?id=com.calteza.employee",
                context = PreviewContext(App),
                open = {},
              )
            } else {
              p1.skipToGroupEnd()
            }
          },
      ) as Function3<RowScope, Composer, Int, Unit>
    private set

  internal var `lambda$1375937607`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(
          1375937607,
          false,
          { p0: RowScope, p1: Composer, p2: Int ->
            if(p1.shouldExecute(p2 and 0b10001 != 0b10000, p2 and 0b0001)) {
              TextButtonUpdateDialog(
                link = "https://play.google.com/store/apps/details?id=com.calteza.employee",
                context = PreviewContext(App),
                open = {},
              )
            } else {
              p1.skipToGroupEnd()
            }
          },
      ) as Function3<RowScope, Composer, Int, Unit>
    private set
}
