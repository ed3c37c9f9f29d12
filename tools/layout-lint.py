# Lists the layout faults that leave views on top of each other or without room:
# a LinearLayout of several views with no orientation, a view that fills the parent's length ahead of others
# (or 0 dp long without a weight), and three or more views with no place in a frame, relative or constraint layout.
# usage: python3 tools/layout-lint.py src/main/res/layout/*.xml
import os, sys, xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
PLACE = ('layout_above', 'layout_below', 'layout_toLeftOf', 'layout_toRightOf', 'layout_toStartOf', 'layout_toEndOf',
         'layout_alignParentTop', 'layout_alignParentBottom', 'layout_alignParentLeft', 'layout_alignParentRight',
         'layout_alignParentStart', 'layout_alignParentEnd', 'layout_centerInParent', 'layout_centerVertical',
         'layout_centerHorizontal', 'layout_alignTop', 'layout_alignBottom', 'layout_alignLeft', 'layout_alignRight',
         'layout_alignStart', 'layout_alignEnd', 'layout_alignBaseline', 'layout_gravity',
         'layout_constraintTop_toTopOf', 'layout_constraintTop_toBottomOf', 'layout_constraintBottom_toBottomOf',
         'layout_constraintBottom_toTopOf', 'layout_constraintStart_toStartOf', 'layout_constraintStart_toEndOf',
         'layout_constraintLeft_toLeftOf', 'layout_constraintLeft_toRightOf')
APP = '{http://schemas.android.com/apk/res-auto}'


def name(e):
    return e.tag.split('.')[-1] + ('(' + e.get(A + 'id') + ')' if e.get(A + 'id') else '')


def check(e, where, out):
    kids = list(e)
    tag = e.tag.split('.')[-1]
    if tag == 'LinearLayout':
        if e.get(A + 'orientation') is None and len(kids) > 1:
            out.append(f'{where}: no orientation, {len(kids)} views')
        length = A + ('layout_height' if e.get(A + 'orientation') == 'vertical' else 'layout_width')
        for i, k in enumerate(kids[:-1]):
            if not k.get(A + 'layout_weight') and k.get(length) in ('match_parent', 'fill_parent', '0dp'):
                out.append(f'{where}: {name(k)} is {k.get(length)} ahead of {len(kids) - 1 - i} more')
    if tag in ('FrameLayout', 'RelativeLayout', 'ConstraintLayout'):
        loose = [k for k in kids if not any(k.get(A + p) or k.get(APP + p) for p in PLACE)]
        if len(loose) >= 3:
            out.append(f'{where}: {len(loose)} of {len(kids)} views have no place')
    for k in kids:
        check(k, where + '/' + name(k), out)


for path in sys.argv[1:]:
    found = []
    root = ET.parse(path).getroot()
    check(root, name(root), found)
    for line in found:
        print(os.path.basename(path) + ': ' + line)
